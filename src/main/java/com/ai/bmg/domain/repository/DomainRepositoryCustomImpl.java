/*
 * Runs JPQL over the registry entities through one injected EntityManager, returning maps,
 * entities or scalars. Read methods build queries from shared fragments: DOMAIN_MAPS and
 * SERVICE_MAPS give the select-and-from of row maps, and each method appends its where clause. The
 * like helper wraps text parameters so they match anywhere, and first turns an empty single-row
 * result into null. Delete methods pass a bulk JPQL delete and one id, bound as :id. The
 * domain-wide deletes reach rows through subqueries over services and extensions, so children must
 * go first: enum values, then extensions, then services, and class interfaces before classes.
 */
package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.DomainClass;
import com.ai.bmg.domain.model.DomainService;
import com.ai.bmg.domain.model.Extension;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class DomainRepositoryCustomImpl implements DomainRepositoryCustom {

    /**
     * The select new map form builds one map per row, keyed by the alias after each as.
     */
    private static final String DOMAIN_MAPS = "select new map(d.domainId as domainId, d.code as code, d.name as name,"
            + " d.version as version, d.description as description, d.dataStatus as dataStatus) from Domain d";

    /**
     * Same shape for services; one caller appends ", Domain d" to add a second entity to the from
     * clause before its where.
     */
    private static final String SERVICE_MAPS = "select new map(s.domainServiceId as domainServiceId, s.code as code,"
            + " s.name as name, s.description as description, s.domainId as domainId, s.dataStatus as dataStatus,"
            + " s.esbCode as esbCode, s.esbName as esbName) from DomainService s";

    /**
     * Used only inside other queries. It carries the named parameter :id, so any query built from
     * it must bind id.
     */
    private static final String SERVICES_OF_DOMAIN = "select s.domainServiceId from DomainService s where s.domainId = :id";

    /**
     * Nests SERVICES_OF_DOMAIN, so it yields the extensions of every service of one domain and
     * needs the same :id binding.
     */
    private static final String EXTENSIONS_OF_DOMAIN = "select e.extensionId from Extension e where e.domainServiceId in ("
            + SERVICES_OF_DOMAIN + ")";

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public List<Map> findByDataStatusAndDomainId(String dataStatus, Long domainId) {
        return entityManager.createQuery(DOMAIN_MAPS + " where d.dataStatus = :dataStatus and d.domainId = :domainId", Map.class)
                .setParameter("dataStatus", dataStatus).setParameter("domainId", domainId).getResultList();
    }

    @Override
    public List<Map> findDomainByNameLikeAndDataStatus(String name, String code, String status) {
        return entityManager.createQuery(DOMAIN_MAPS + " where d.name like :name and d.code like :code"
                        + " and d.dataStatus = :status", Map.class)
                .setParameter("name", like(name)).setParameter("code", like(code)).setParameter("status", status)
                .getResultList();
    }

    @Override
    public List<Map> findDomainByAbilityId(Long abilityId) {
        return entityManager.createQuery(DOMAIN_MAPS + " where d.abilityId = :abilityId", Map.class)
                .setParameter("abilityId", abilityId).getResultList();
    }

    /**
     * The codes are split on commas with no trimming: "A,B" binds A and B, but "A, B" binds A and
     * " B" with a leading space. A null argument fails in split with a NullPointerException.
     */
    @Override
    public List<Map> getDomainNamesByDomainCodes(String domainCodes) {
        return entityManager.createQuery(DOMAIN_MAPS + " where d.code in :codes", Map.class)
                .setParameter("codes", Arrays.asList(domainCodes.split(","))).getResultList();
    }

    @Override
    public List<String> findDomainCodesByServiceIdsIn(List<Long> domainServiceIds) {
        // distinct collapses several services of one domain into one code. The implicit join drops
        // ids that match no service, or whose service has no matching domain.
        return entityManager.createQuery("select distinct d.code from Domain d, DomainService s"
                        + " where s.domainId = d.domainId and s.domainServiceId in :ids", String.class)
                .setParameter("ids", domainServiceIds).getResultList();
    }

    @Override
    public Long findUsedDomains() {
        // The exists subquery only asks whether any service points at the domain, so a domain with
        // ten services still counts once.
        return entityManager.createQuery("select count(d) from Domain d where exists"
                + " (select s.domainServiceId from DomainService s where s.domainId = d.domainId)", Long.class).getSingleResult();
    }

    @Override
    public List<DomainService> findDomainServicesByServiceIdsIn(List<Long> domainServiceIds) {
        return entityManager.createQuery("select s from DomainService s where s.domainServiceId in :ids", DomainService.class)
                .setParameter("ids", domainServiceIds).getResultList();
    }

    @Override
    public List<Map> findDomainServiceByNameLikeAndDataStatus(String name, String code, String status, String dataStatus) {
        // The extra Domain d in the from clause joins each service to its domain, so the domain's
        // status can be tested next to the service's own.
        return entityManager.createQuery(SERVICE_MAPS + ", Domain d where d.domainId = s.domainId and s.name like :name"
                        + " and s.code like :code and d.dataStatus = :status and s.dataStatus = :dataStatus", Map.class)
                .setParameter("name", like(name)).setParameter("code", like(code)).setParameter("status", status)
                .setParameter("dataStatus", dataStatus).getResultList();
    }

    @Override
    public List<Map> listUnRelatedDomainService(String name) {
        return entityManager.createQuery(SERVICE_MAPS + " where s.domainClassInterfaceId is null and s.name like :name", Map.class)
                .setParameter("name", like(name)).getResultList();
    }

    @Override
    public List<Map> queryDomainServiceByConditionWithoutBAO(Long domainId, String domainServiceCode, String esbCode,
                                                             String esbName) {
        // Binding a null domainId makes the first test true for every row, so all domains are
        // searched. The subquery leaves out services of any domain coded BAO; when no such domain
        // exists it is empty and excludes nothing. Each LIKE drops rows whose column is null.
        return entityManager.createQuery(SERVICE_MAPS + " where s.esbCode is not null"
                        + " and (:domainId is null or s.domainId = :domainId)"
                        + " and s.domainId not in (select d.domainId from Domain d where d.code = 'BAO')"
                        + " and s.code like :code and s.esbCode like :esbCode and s.esbName like :esbName", Map.class)
                .setParameter("domainId", domainId).setParameter("code", like(domainServiceCode))
                .setParameter("esbCode", like(esbCode)).setParameter("esbName", like(esbName)).getResultList();
    }

    @Override
    public DomainClass findDomainClassByDomainClassIdAndDataStatus(Long domainClassId, String dataStatus) {
        return first(entityManager.createQuery("select c from DomainClass c where c.domainClassId = :id"
                        + " and c.dataStatus = :dataStatus", DomainClass.class)
                .setParameter("id", domainClassId).setParameter("dataStatus", dataStatus).getResultList());
    }

    @Override
    public Long findDomainClassIdByDomainClassInterfaceId(Long domainClassInterfaceId) {
        // Yields null both when no interface has this id and when its DOMAIN_CLASS_ID is null,
        // since first passes a single null element through.
        return first(entityManager.createQuery("select i.domainClassId from ClassInterface i"
                        + " where i.domainClassInterfaceId = :id", Long.class)
                .setParameter("id", domainClassInterfaceId).getResultList());
    }

    @Override
    public Map findDomainClassByHttpCallClassInterfaceId(Long httpCallClassInterfaceId) {
        // The argument is matched against ClassInterface ids, and the implicit join then finds the
        // class that owns that interface.
        return first(entityManager.createQuery("select new map(c.domainClassId as domainClassId, c.domainId as domainId,"
                        + " c.code as code, c.name as name) from DomainClass c, ClassInterface i"
                        + " where i.domainClassId = c.domainClassId and i.domainClassInterfaceId = :id", Map.class)
                .setParameter("id", httpCallClassInterfaceId).getResultList());
    }

    @Override
    public List<Extension> findExtensionsByDomainId(Long domainId) {
        return entityManager.createQuery("select e from Extension e where e.extensionId in (" + EXTENSIONS_OF_DOMAIN + ")",
                Extension.class).setParameter("id", domainId).getResultList();
    }

    @Override
    public List<Extension> findAllExtensionsWithServiceParamNames() {
        // The left joins keep extensions whose service or interface row is missing, with a null
        // second element. Both join keys are primary keys, so each extension yields exactly one
        // row.
        List<Object[]> rows = entityManager.createQuery("select e, i.methodParameters from Extension e"
                + " left join DomainService s on s.domainServiceId = e.domainServiceId"
                + " left join ClassInterface i on i.domainClassInterfaceId = s.domainClassInterfaceId", Object[].class)
                .getResultList();
        return rows.stream().map(row -> {
            Extension extension = (Extension) row[0];
            // Writes only the transient field, so the managed entity is not marked for an update.
            extension.setServiceParamNames((String) row[1]);
            return extension;
        }).collect(Collectors.toList());
    }

    @Override
    public void deleteDomainClassByDomainId(Long domainId) {
        // Bulk deletes skip cascades and the persistence context, so call
        // deleteClassInterfacesByDomainId first: its subquery finds interfaces through the classes
        // this removes.
        delete("delete from DomainClass c where c.domainId = :id", domainId);
    }

    @Override
    public void deleteClassInterfacesByDomainId(Long domainId) {
        delete("delete from ClassInterface i where i.domainClassId in"
                + " (select c.domainClassId from DomainClass c where c.domainId = :id)", domainId);
    }

    @Override
    public void deleteClassInterfaceByClassId(Long domainClassId) {
        delete("delete from ClassInterface i where i.domainClassId = :id", domainClassId);
    }

    @Override
    public void deleteDomainServicesByDomainId(Long domainId) {
        // Run deleteEnumValuesByDomainId and deleteExtensionByDomainId before this, since both
        // find their rows through this domain's services. Domain's cascade does not apply to bulk
        // deletes.
        delete("delete from DomainService s where s.domainId = :id", domainId);
    }

    @Override
    public void deleteDomainServiceByDomainServiceId(Long domainServiceId) {
        delete("delete from DomainService s where s.domainServiceId = :id", domainServiceId);
    }

    @Override
    public void deleteExtensionByDomainId(Long domainId) {
        // Run deleteEnumValuesByDomainId before this, since its subquery reaches enum values
        // through these extensions.
        delete("delete from Extension e where e.domainServiceId in (" + SERVICES_OF_DOMAIN + ")", domainId);
    }

    @Override
    public void deleteExtensionByDomainServiceId(Long domainServiceId) {
        delete("delete from Extension e where e.domainServiceId = :id", domainServiceId);
    }

    @Override
    public void deleteEnumValuesByDomainId(Long domainId) {
        delete("delete from EnumValue v where v.extensionId in (" + EXTENSIONS_OF_DOMAIN + ")", domainId);
    }

    @Override
    public void deleteEnumValueByExtensionId(Long extensionId) {
        delete("delete from EnumValue v where v.extensionId = :id", extensionId);
    }

    /**
     * Binds the id as :id and runs a bulk statement, dropping the returned row count. It needs an
     * active transaction, and entities already loaded in the persistence context are not updated
     * by it.
     */
    private void delete(String query, Long id) {
        entityManager.createQuery(query).setParameter("id", id).executeUpdate();
    }

    private static String like(String text) {
        // Wraps the text for a contains match, so "ab" becomes %ab%. Java concatenation turns null
        // into %null%, and any % or _ inside the text keeps its LIKE meaning.
        return "%" + text + "%";
    }

    private static <T> T first(List<T> results) {
        // Returns null on an empty list. With several rows it takes the first, which is not fixed,
        // because none of the callers order their queries.
        return results.isEmpty() ? null : results.get(0);
    }
}
